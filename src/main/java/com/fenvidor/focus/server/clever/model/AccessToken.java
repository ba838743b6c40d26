/*
 * Plain bean read from the token listing. The nested Owner keeps only the id used to match a token
 * to its district, and accessToken(String) in CleverDataServiceImpl returns getAccess_token of the
 * matching entry.
 */
package com.fenvidor.focus.server.clever.model;

/**
 * One district token from GET oauth/tokens; owner.id is the Clever id of the district it belongs
 * to.
 */
public class AccessToken {
    private Owner owner;
    private String access_token;

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public static class Owner {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
