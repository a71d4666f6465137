// Stand-in for android.arch.lifecycle:common-java8's DefaultLifecycleObserver (not served): a
// FullLifecycleObserver (lifecycle-common 1.1.1, same package, so LifecycleRegistry dispatches to
// it) whose six callbacks default to doing nothing.
package android.arch.lifecycle;

@SuppressWarnings("unused")
public interface DefaultLifecycleObserver extends FullLifecycleObserver {
    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
