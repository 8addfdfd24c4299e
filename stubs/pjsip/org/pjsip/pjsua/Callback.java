// Stand-in for org.pjsip.pjsua.Callback (pjsua's Java binding): the callback object the SIP stack calls
// for timers and audio set-up. An application subclasses it; this base answers as the binding's
// defaults do, doing nothing (0 = handled, a clock rate is accepted as it is).
package org.pjsip.pjsua;

public class Callback {
    public int timer_schedule_wrapper(int delayMs, int timerId, int flags) {
        return 0;
    }

    public int timer_cancel_wrapper(int timerId, int flags) {
        return 0;
    }

    public int on_validate_audio_clock_rate(int clockRate) {
        return clockRate;
    }

    public void on_set_micro_source() {
    }
}
