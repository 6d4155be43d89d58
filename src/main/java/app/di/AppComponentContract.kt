package app.di

/** What the application reads from its generated component. */
interface AppComponentContract
