package com.jm.toolkit.manager.conference.event;

public class UpdateParticipatorEvent {
}
