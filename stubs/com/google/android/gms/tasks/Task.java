// Stand-in for Google Play services Tasks, not the real library. Every task is complete when
// it is returned; a completion listener is called on the main Looper (posted), as the real
// library does for a task that is already complete.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
	public abstract boolean isSuccessful();

	public abstract TResult getResult();

	public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
