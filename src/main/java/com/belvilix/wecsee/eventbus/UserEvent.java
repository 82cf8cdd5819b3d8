/*
 * Type-keyed event-bus payload; session and position start at -1, and only the three-argument
 * constructor sets connect and session.
 */
package com.belvilix.wecsee.eventbus;

public class UserEvent {
    public String type;
    public String connect;
    public int session=-1;
    public int position=-1;

    public UserEvent(String type) {
        this.type = type;
    }

    public UserEvent(String type, String connect, int session) {
        this.type = type;
        this.connect = connect;
        this.session = session;
    }
}
