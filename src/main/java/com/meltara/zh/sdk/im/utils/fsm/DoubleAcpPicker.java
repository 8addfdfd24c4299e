/*
 * Picks ACP addresses through a nine-state OptionMachine ring. A failure walks from S_LAST_SUC
 * through the conf domain, conf IP, local domain and local IP states, which pass true to
 * ServerAddresses. It then walks the same four kinds with false (the ANOTHER states) and returns
 * to S_LAST_SUC. A success keeps the current state. On a success in any state whose name lacks
 * "ANOTHER", the tried address is saved to ImComSet under a per-account key. No method here is
 * synchronized, so getKey, onResult and reset are not serialized by this class.
 */
package com.meltara.zh.sdk.im.utils.fsm;

import app.fsm.EventFactory;
import app.fsm.FlowListener;
import app.fsm.OptionMachine;
import app.fsm.OptionState;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.utils.PushStatusUrl;
import com.meltara.zh.sdk.im.utils.ServerAddresses;

public class DoubleAcpPicker implements FlowListener {
    private OptionMachine machine;

    /**
     * Null until the first getKey; onResult saves and logs whatever this holds, so getKey must
     * come before onResult.
     */
    private String address;

    public DoubleAcpPicker() {
        machine = new OptionMachine();
        //成功的ip
        OptionState lastSucc = new OptionState(machine, "S_LAST_SUC") {
            @Override
            public String[] getOptions() {
                // This is the first state after every reset.
                return ServerAddresses.getLastAcpAddress();
            }
        };
        lastSucc.addTransition(EventFactory.success("S_LAST_SUC"));
        lastSucc.addTransition(EventFactory.failure("S_CONF_DOMAIN"));

        //conf域名
        OptionState confDomain = new OptionState(machine, "S_CONF_DOMAIN") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getDoubleLiveAcpList(true);
            }
        };
        confDomain.addTransition(EventFactory.success("S_CONF_DOMAIN"));
        confDomain.addTransition(EventFactory.failure("S_CONF_IP"));

        //conf IP
        OptionState confIp = new OptionState(machine, "S_CONF_IP") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getPickerAcpList(true);
            }
        };
        confIp.addTransition(EventFactory.success("S_CONF_IP"));
        confIp.addTransition(EventFactory.failure("S_LOCAL_DOMAIN"));

        //local 域名
        OptionState localDomain = new OptionState(machine, "S_LOCAL_DOMAIN") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getZoneAcpList(true);
            }
        };
        localDomain.addTransition(EventFactory.success("S_LOCAL_DOMAIN"));
        localDomain.addTransition(EventFactory.failure("S_LOCAL_IP"));

        //local IP
        OptionState localIp = new OptionState(machine, "S_LOCAL_IP") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getZoneFallbackAcpList(true);
            }
        };
        localIp.addTransition(EventFactory.success("S_LOCAL_IP"));
        // Leaving the last true-argument state hands over to the false-argument group.
        localIp.addTransition(EventFactory.failure("S_CONF_DOMAIN_ANOTHER"));

        //conf 域名 另一个域名
        OptionState confDomainAnother = new OptionState(machine, "S_CONF_DOMAIN_ANOTHER") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getDoubleLiveAcpList(false);
            }
        };
        confDomainAnother.addTransition(EventFactory.success("S_CONF_DOMAIN_ANOTHER"));
        confDomainAnother.addTransition(EventFactory.failure("S_CONF_IP_ANOTHER"));

        //conf IP 另一个域名
        OptionState confIpAnother = new OptionState(machine, "S_CONF_IP_ANOTHER") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getPickerAcpList(false);
            }
        };
        confIpAnother.addTransition(EventFactory.success("S_CONF_IP_ANOTHER"));
        confIpAnother.addTransition(EventFactory.failure("S_LOCAL_DOMAIN_ANOTHER"));

        //local 域名 另一个域名
        OptionState localDomainAnother = new OptionState(machine, "S_LOCAL_DOMAIN_ANOTHER") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getZoneAcpList(false);
            }
        };
        localDomainAnother.addTransition(EventFactory.success("S_LOCAL_DOMAIN_ANOTHER"));
        localDomainAnother.addTransition(EventFactory.failure("S_LOCAL_IP_ANOTHER"));

        //local IP 另一个域名
        OptionState localIpAnother = new OptionState(machine, "S_LOCAL_IP_ANOTHER") {
            @Override
            public String[] getOptions() {
                return ServerAddresses.getZoneFallbackAcpList(false);
            }
        };
        localIpAnother.addTransition(EventFactory.success("S_LOCAL_IP_ANOTHER"));
        // Closes the ring: after all eight fallback states fail, S_LAST_SUC is retried.
        localIpAnother.addTransition(EventFactory.failure("S_LAST_SUC"));

        //重置到最开始
        reset();
    }

    /**
     * Returns the current state's name, not an address; onResult tests it for "ANOTHER".
     */
    public String getCurrentAddress() {
        return machine.getCurrentState().getName();
    }

    @Override
    public String getKey() {
        address = machine.getCurrentState().currentValue();
        ZLog.I("DoubleAcpPicker", machine.getCurrentState().getName() + " try to connect " + address);
        return address;
    }

    @Override
    public void onResult(boolean succeed) {
        if (succeed) {

            //如果不是ANOTHER类型的，都直接将成功的ip记录在配置文件里
            if (!getCurrentAddress().contains("ANOTHER")) {
                // With account key "u1" the setting key is "LastAcpAddress_u1". A success in
                // S_LAST_SUC is written too, since that name lacks "ANOTHER". Successes in the
                // four ANOTHER states are not saved.
                ImComSet.getInstance(ImComSet.ComModule.System).put(String.format("LastAcpAddress_%s", PushStatusUrl.accountKey), this.address);
            }
            ZLog.I("DoubleAcpPicker", "connect " + address + " succeed");
        } else {
            ZLog.E("DoubleAcpPicker", "connect " + address + " failed");
        }

        /*
         * 单次失败后就直接switch至下一个状体
         * 某一类状体成功后会被记录
         */
        machine.reportResult(succeed);
    }

    @Override
    public void reset() {
        ZLog.I("DoubleAcpPicker", "reset");
        machine.transitionTo("S_LAST_SUC");
    }
}
