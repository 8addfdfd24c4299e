/*
 * Cycles through three ACP address lists as an OptionMachine ring. A failure moves S_CONF to
 * S_DEFAULT, then S_BACKUP, then back to S_CONF, while a success keeps the current state. A caller
 * takes an address from getKey, tries it, then reports with onResult; reset restarts at S_CONF.
 * All three entry points are synchronized on the instance, so these calls do not interleave across
 * threads.
 */
package com.meltara.zh.sdk.im.utils.fsm;

import app.fsm.EventFactory;
import app.fsm.FlowListener;
import app.fsm.OptionMachine;
import app.fsm.OptionState;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.utils.ServerAddresses;

/**
 * 类描述：ACP地址选择器
 */

public class AcpPicker implements FlowListener {
    private OptionMachine machine;

    /**
     * Holds the last address handed out by getKey, so onResult can log which one succeeded or
     * failed.
     */
    private String address = "";

    public AcpPicker() {
        machine = new OptionMachine();
        //configuration
        OptionState conf = new OptionState(machine, "S_CONF") {
            // The list is fetched from ServerAddresses whenever the state asks, not captured at
            // construction.
            @Override
            public String[] getOptions() {
                return ServerAddresses.getAcpConfigList();
            }
        };
        conf.addTransition(EventFactory.success("S_CONF"));
        conf.addTransition(EventFactory.failure("S_DEFAULT"));
        //default
        OptionState def = new OptionState(machine, "S_DEFAULT") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getDefaultAcpList();
            }
        };
        def.addTransition(EventFactory.success("S_DEFAULT"));
        def.addTransition(EventFactory.failure("S_BACKUP"));
        //backup
        OptionState backup = new OptionState(machine, "S_BACKUP") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getFallbackAcpList();
            }
        };
        backup.addTransition(EventFactory.success("S_BACKUP"));
        backup.addTransition(EventFactory.failure("S_CONF"));
        // Puts the machine in S_CONF so the first getKey reads the configured list.
        reset();
    }

    @Override
    public synchronized String getKey() {
        address = machine.getCurrentState().currentValue();
        ZLog.I("AcpPicker", machine.getCurrentState().getName() + " try to connect " + address);
        return address;
    }

    @Override
    public synchronized void onResult(boolean succeed) {
        if (succeed) {
            ZLog.I("AcpPicker", "connect " + address + " succeed");
        } else {
            ZLog.E("AcpPicker", "connect " + address + " failed");
        }
        machine.reportResult(succeed);
    }

    @Override
    public synchronized void reset() {
        ZLog.I("AcpPicker", "reset");
        machine.transitionTo("S_CONF");
    }
}
