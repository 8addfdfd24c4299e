package app.rx.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.a_2;
import io.reactivex.internal.schedulers.d_2;
import io.reactivex.internal.schedulers.e_2;
import io.reactivex.internal.schedulers.j_2;
import io.reactivex.internal.schedulers.k_2;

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
        // Each scheduler is handed over as a Callable, so its holder class, and with it the
        // scheduler instance, is not created until that Callable is first called.
        computationScheduler = hd.a_2.d(new ComputationTask());

        ioScheduler = hd.a_2.a(new IoTask());

        singleScheduler = hd.a_2.b(new SingleTask());

        // The trampoline scheduler is taken directly, with no Callable or holder class in between.
        trampolineScheduler = k_2.c();

        newThreadScheduler = hd.a_2.c(new NewThreadTask());
    }

    @NonNull
    public static Scheduler single() {
        // The field is passed through hd.a_2 on every call instead of being returned as is.
        return hd.a_2.a(singleScheduler);
    }

    @NonNull
    public static Scheduler computation() {
        return hd.a_2.b(computationScheduler);
    }

    // ------------------------------------------------------------------------------------------


    static final class IoTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        /**
         * Reading IoHolder.scheduler is what starts IoHolder's class initialization, so the
         * instance is built on first use. The JVM guarantees it is built once, even across
         * threads.
         */
        public Scheduler getScheduler() throws Exception {

            return IoHolder.scheduler;
        }
    }

    /**
     * Holder class that exists only for lazy initialization; nothing else in this class reads it.
     */
    static final class IoHolder {
        static final Scheduler scheduler = new a_2();
    }


    // ----------------------------------

    static final class ComputationTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {
            // Same lazy-holder pattern as IoTask: the scheduler is built on the first call and
            // reused after that.
            return ComputationHolder.scheduler;
        }

    }

    static final class ComputationHolder {
        static final Scheduler scheduler = new j_2();
    }


    // ----------------------------------

    static final class NewThreadTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {
            // Same lazy-holder pattern: the scheduler is built on the first call.
            return NewThreadHolder.scheduler;
        }

    }

    static final class NewThreadHolder {
        static final Scheduler scheduler = new e_2();
    }


    // ----------------------------------

    static final class SingleTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getScheduler();
        }

        public Scheduler getScheduler() throws Exception {
            // Same lazy-holder pattern: the scheduler is built on the first call.
            return SingleHolder.scheduler;
        }
    }

    static final class SingleHolder {
        static final Scheduler scheduler = new d_2();
    }
}
