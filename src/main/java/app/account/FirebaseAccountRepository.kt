package app.account

/** The auth repository under the name DI builds it by (index 32, its Context constructor). */
typealias FirebaseAccountRepository = app.auth.AuthRepository
