package com.jm.toolkit.manager.login.event;

public class ConnectionEvent {
}
