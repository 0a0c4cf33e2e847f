package com.calvalio.base.model;

import java.io.Serializable;

/**
 * An anti-addiction event of a heartbeat reply: the screen it concerns and what to do there.
 */
public class EventModel implements Serializable {
    public String view;
    public int action;
}
