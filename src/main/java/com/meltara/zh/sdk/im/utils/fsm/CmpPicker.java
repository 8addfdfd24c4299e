/*
 * Same failover ring as the ACP picker, but over four CMP lists, starting at S_MOCK. A failure
 * advances S_MOCK, S_CONF, S_DEFAULT, S_BACKUP and then back to S_MOCK; a success stays put.
 * getKey hands out the current state's value and remembers it. onResult logs it and reports the
 * outcome to the machine. reset returns to S_MOCK. All three are synchronized on the instance.
 */
package com.meltara.zh.sdk.im.utils.fsm;

import app.fsm.EventFactory;
import app.fsm.FlowListener;
import app.fsm.OptionMachine;
import app.fsm.OptionState;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.utils.CmpAddresses;

/**
 * 类描述：CMP地址选择器
 */

public class CmpPicker implements FlowListener {
    private OptionMachine machine;

    /**
     * Holds the value from the latest getKey so onResult logs the address that was tried; it is ""
     * before the first call.
     */
    private String address = "";

    public CmpPicker() {
        machine = new OptionMachine();
        //mock
        OptionState mock = new OptionState(machine, "S_MOCK") {
            // S_MOCK is the first state tried after every reset, so the list from getStCmpOverride
            // is tried before the configured ones.
            @Override
            public String[] getOptions() {
                return CmpAddresses.getStCmpOverride();
            }
        };
        mock.addTransition(EventFactory.success("S_MOCK"));
        mock.addTransition(EventFactory.failure("S_CONF"));
        //configuration
        OptionState conf = new OptionState(machine, "S_CONF") {
            @Override
            public String[] getOptions() {
                return CmpAddresses.getCmpConfigList();
            }
        };
        conf.addTransition(EventFactory.success("S_CONF"));
        conf.addTransition(EventFactory.failure("S_DEFAULT"));
        //default
        OptionState def = new OptionState(machine, "S_DEFAULT") {
            @Override
            public String[] getOptions() {
                return CmpAddresses.getDefaultCmpList();
            }
        };
        def.addTransition(EventFactory.success("S_DEFAULT"));
        def.addTransition(EventFactory.failure("S_BACKUP"));
        //backup
        OptionState backup = new OptionState(machine, "S_BACKUP") {
            @Override
            public String[] getOptions() {
                return CmpAddresses.getFallbackCmpList();
            }
        };
        backup.addTransition(EventFactory.success("S_BACKUP"));
        // Closes the ring, so after the backup list fails the S_MOCK state is tried again.
        backup.addTransition(EventFactory.failure("S_MOCK"));
        reset();
    }


    @Override
    public synchronized String getKey() {
        address = machine.getCurrentState().currentValue();
        ZLog.I("CmpPicker", machine.getCurrentState().getName() + " try to connect " + address);
        return address;
    }

    @Override
    public synchronized void onResult(boolean succeed) {
        if (succeed) {
            ZLog.I("CmpPicker", "connect " + address + " succeed");
        } else {
            ZLog.E("CmpPicker", "connect " + address + " failed");
        }
        machine.reportResult(succeed);
    }

    @Override
    public synchronized void reset() {
        ZLog.I("CmpPicker", "reset");
        machine.transitionTo("S_MOCK");
    }
}
