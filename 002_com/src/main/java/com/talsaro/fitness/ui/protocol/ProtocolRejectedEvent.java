package com.talsaro.fitness.ui.protocol;

/** Posted when the privacy protocol is rejected. */
public class ProtocolRejectedEvent {
}
