package com.talsaro.fitness.ui.protocol;

/** Posted when the privacy protocol is agreed. */
public class ProtocolAgreedEvent {
}
