// Stand-in for LinkingSDK's signed-in user model (com.lk.common.model.User).
package com.lk.common.model;

public class User {
    private final String id;
    private final String token;

    public User(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
