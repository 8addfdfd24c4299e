/*
 * Supplies process-wide RxJava schedulers, creating each one through RxJavaPlugins so installed
 * init and runtime hooks can replace it. The static block runs once at class load and passes each
 * plugin init method a Callable, which returns a scheduler from a holder class. Only single() and
 * computation() are public; the io, new-thread and trampoline schedulers are stored but reachable
 * only from this package.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Static factory methods for returning standard Scheduler instances.
 */
public final class Schedulers {

    @NonNull
    static final Scheduler computationScheduler;

    @NonNull
    static final Scheduler ioScheduler;

    @NonNull
    static final Scheduler singleScheduler;

    @NonNull
    static final Scheduler trampolineScheduler;

    @NonNull
    static final Scheduler newThreadScheduler;

    static {
        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationTask());

        ioScheduler = RxJavaPlugins.initIoScheduler(new IoTask());

        singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleTask());

        // The trampoline scheduler has no init hook here, so the library's shared instance is used
        // directly.
        trampolineScheduler = TrampolineScheduler.instance();

        newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());
    }

    @NonNull
    public static Scheduler single() {
        // The field is passed through RxJavaPlugins on every call instead of being returned as is.
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    @NonNull
    public static Scheduler computation() {
        // The computation hook is applied on every call, so a hook installed after class load
        // still takes effect.
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    // ------------------------------------------------------------------------------------------


    static final class IoTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {

            return IoHolder.scheduler;
        }
    }

    /**
     * Holder idiom: the JVM builds the IoScheduler only when IoHolder is first accessed, which
     * happens only if the plugin invokes IoTask. The three holders below work the same way.
     */
    static final class IoHolder {
        static final Scheduler scheduler = new IoScheduler();
    }


    // ----------------------------------

    static final class ComputationTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {
            return ComputationHolder.scheduler;
        }

    }

    static final class ComputationHolder {
        static final Scheduler scheduler = new ComputationScheduler();
    }


    // ----------------------------------

    static final class NewThreadTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {
            return NewThreadHolder.scheduler;
        }

    }

    static final class NewThreadHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }


    // ----------------------------------

    static final class SingleTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class SingleHolder {
        static final Scheduler scheduler = new SingleScheduler();
    }
}
