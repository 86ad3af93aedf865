package com.e.animation;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {


    /**
     * Stays null until the first listener is added and goes back to null when the last one is
     * removed, so getListeners may return null.
     */
    ArrayList<AnimatorListener> listeners = null;

    @Override
    public Object clone() {
        // Goes through copy, so a clone gets its own listener list.
        return copy();
    }

    public boolean isRunning() {
        // Same answer as isStarted unless a subclass overrides it.
        return isStarted();
    }


    /**
     * Adds a listener to the set of listeners of this animation.
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // The same listener can be added twice and is then told of each event twice.
        listeners.add(listener);
    }

    /**
     * Removes a listener from the set listening to this animation.
     *
     * @param listener the listener to be removed from the current set of listeners for this
     *                 animation.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        // ArrayList.remove takes out only the first occurrence of a listener added twice.
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * Gets the set of {@link AnimatorListener} objects that are currently
     * listening for events on this <code>Animator</code> object.
     *
     * @return ArrayList<AnimatorListener> The set of listeners.
     */
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

    /**
     * Removes all listeners from this object. This is equivalent to calling
     * <code>getListeners()</code> followed by calls to
     * <code>removeListener()</code> with each <code>AnimatorListener</code> in
     * the list returned.
     *
     */
    public void removeAllListeners() {
        if (listeners != null) {
            // Cleared before dropping it, so a list a caller got from getListeners is emptied too.
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * Shallow clone whose listener list is a new list holding the same listener objects, so adding
     * or removing listeners on the copy leaves the original unchanged.
     */
    public Animator copy() {
        try {
            // Object.clone copies every field, listeners included, so the list is replaced below.
            final Animator anim = (Animator) super.clone();
            if (listeners != null) {
                final ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError();
        }
    }



    /**
     * <p>An animation listener receives notifications from an animation.</p>
     */
    public static interface AnimatorListener {
        /**
         * <p>Notifies the start of the animation.</p>
         *
         * @param animation The started animation.
         */
        void onAnimationStart(Animator animation);

        /**
         * <p>Notifies the end of the animation.</p>
         *
         * @param animation The animation which reached its end.
         */
        void onAnimationEnd(Animator animation);



        /**
         * <p>Notifies the cancellation of the animation.</p>
         *
         * @param animation The animation which was canceled.
         */
        void onAnimationCancel(Animator animation);

        /**
         * <p>Notifies the repetition of the animation.</p>
         *
         * @param animation The animation which was repeated.
         */
        void onAnimationRepeat(Animator animation );
    }

    abstract public void setStartDelay(long duration);


    abstract public Animator setDuration(long value);


    public abstract boolean isStarted();

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void onStart() {

    }

    public void  onEnd(){

    }

    public void onCancel(){

    }

}
