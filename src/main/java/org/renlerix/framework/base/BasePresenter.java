package org.renlerix.framework.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Drives a view from a model; the base fragments create and attach it.
 */
public abstract class BasePresenter<V, M> {
    protected V mView;
    protected M mModel;

    public void attach(V view, M model) {
        mView = view;
        mModel = model;
    }

    /** The view is gone: results that still arrive are dropped. */
    public void detach() {
        // mModel is kept; only the view reference is cleared.
        mView = null;
    }

    /**
     * Creates the presenter and model that the screen's class names as its type arguments
     * (Screen extends Base<SomePresenter, SomeModel>) and attaches them to the screen; null when
     * the arguments are not concrete classes.
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(Object screen) {
        // Walks up the hierarchy, so an intermediate subclass that fixes the type arguments is
        // found; the first superclass that passes the check wins.
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // A type variable, from a subclass that is still generic, is not a Class and is
            // skipped, as is a pair whose first argument is not a presenter.
            if (args.length == 2 && args[0] instanceof Class && args[1] instanceof Class
                    && BasePresenter.class.isAssignableFrom((Class<?>) args[0])) {
                try {
                    // Both classes need an accessible no-argument constructor; the model class is
                    // not checked against any type.
                    P presenter = (P) ((Class<?>) args[0]).newInstance();
                    presenter.attach(screen, ((Class<?>) args[1]).newInstance());
                    return presenter;
                } catch (InstantiationException | IllegalAccessException e) {
                    // A constructor that cannot be used fails loudly instead of leaving the screen
                    // without a presenter.
                    throw new IllegalStateException("cannot create the presenter of " + screen.getClass().getName(), e);
                }
            }
        }
        // With null, the base fragments skip detach().
        return null;
    }
}
