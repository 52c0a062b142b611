/*
 * One-method hook that signals that some piece of work has finished.
 */
package com.briletia.template;

public interface Callback {
    void onComplete();
}
