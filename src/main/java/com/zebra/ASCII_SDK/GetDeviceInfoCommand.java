/*
 * Builds and parses the device-info query, whose three optional parts are bare switches. Each
 * setter marks its key in the presence map and stores the value. getCommandString writes a switch
 * only when both the flag and the value are true, in the fixed order battery, temperature, power.
 * parse sets each value from whether its key appears in the text before the first comma.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * GetDeviceInfo command
 */
public class GetDeviceInfoCommand extends Command {

    private boolean battery;
    private boolean temperature;
    private boolean power;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETDEVICEINFO;
    }

    public GetDeviceInfoCommand()
    {
        // Each key must be seeded, because getCommandString unboxes the map lookups and a missing
        // key would throw NullPointerException.
        flags.put("battery", false);
        flags.put("temperature", false);
        flags.put("power", false);
    }


    /**
     * Set a value for battery
     */
    public void setBattery(boolean battery) {
        flags.put("battery", true);
        // setBattery(false) marks the flag but still leaves the switch out of the output.
        this.battery = battery;
    }

    /**
     * Set a value for temperature
     */
    public void setTemperature(boolean temperature) {
        flags.put("temperature", true);
        this.temperature = temperature;
    }

    /**
     * Set a value for power
     */
    public void setPower(boolean power) {
        flags.put("power", true);
        this.power = power;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        // For example, setting battery and power to true gives "getdeviceinfo .battery .power".
        command.append("GetDeviceInfo".toLowerCase(Locale.ENGLISH));

        if (flags.get("battery") && battery == true) {
            command.append(" " + ".battery".toLowerCase(Locale.ENGLISH));
        }

        if (flags.get("temperature") && temperature == true) {
            command.append(" " + ".temperature".toLowerCase(Locale.ENGLISH));
        }

        if (flags.get("power") && power == true) {
            command.append(" " + ".power".toLowerCase(Locale.ENGLISH));
        }

        
        return command.toString();
    }

    /**
     * Parses GetDeviceInfo command into GetDeviceInfoCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        commandString = commandString.split(",")[0];
        // For example, "getdeviceinfo .power" splits into "getdeviceinfo " and "power".
        String[] args = commandString.split("\\.");

        // battery
        if (ResponseParser.hasKey(args, "battery")) {
            flags.put("battery", true);
            battery = true;
        }
        else {
            // Absent keys clear the value but leave the flag, which is enough to omit the switch.
            battery = false;
        }

        // temperature
        if (ResponseParser.hasKey(args, "temperature")) {
            flags.put("temperature", true);
            temperature = true;
        }
        else {
            temperature = false;
        }

        // power
        if (ResponseParser.hasKey(args, "power")) {
            flags.put("power", true);
            power = true;
        }
        else {
            power = false;
        }


    }

}
