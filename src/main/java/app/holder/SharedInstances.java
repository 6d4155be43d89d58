/*
 * Exposes one HomePresenter, created at class load, for shared use.
 */
package app.holder;

import presenter.HomePresenter;

/**
 * Abstract prevents direct instantiation; callers read the static field instead.
 */
public abstract class SharedInstances {

    public final static HomePresenter shared = new HomePresenter();
}
