package com.calvalio.account_unregister.model;

/**
 * One of the account's game roles, as the game hands them in (JSON).
 */
public class AccountUnregisterGameRoleModel {
    public String role_name;
    public String server_name;
}
