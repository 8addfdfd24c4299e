/*
 * Three watch modes, each with a byte code; valueOf maps 0 and 1 back and maps any other number to
 * Background.
 */
package org.meltara.zhaohu.godseye;

public enum WatchMode {

    Main((byte)0),
    Async((byte)1),
    Background((byte)2);

    private final byte value;

    WatchMode(int v){
        this.value = (byte)v;
    }

    public int value(){
        return value;
    }

    public static WatchMode valueOf(int v){
        switch (v){
            case 0: return Main;
            case 1: return Async;
            default: return Background;
        }
    }
}
