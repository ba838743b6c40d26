/*
 * Entity linking a generated token string to one account, together with its creation time.
 */
package com.fenvidor.focus.server.confirmationtoken.entity;

import com.fenvidor.focus.server.account.entity.Account;

import jakarta.persistence.Entity;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.util.Date;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Password-reset token of an account. The random token string is the key, matching
 * ConfirmationTokenRepository (CrudRepository<ConfirmationToken, String>); the reset flow treats
 * it as expired 15 minutes after createdDate.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class ConfirmationToken {

    @Id
    private String confirmationToken;

    private Date createdDate;

    /**
     * Each token belongs to exactly one account, and an account may have several tokens;
     * account_id may not be null.
     */
    @ManyToOne(targetEntity = Account.class)
    @JoinColumn(nullable = false, name = "account_id", foreignKey = @ForeignKey(name = "none"))
    private Account account;

    /**
     * Issues a new token: the creation time is now and the key is a random UUID, so each call
     * yields a distinct id.
     */
    public ConfirmationToken(Account account) {
        this.account = account;
        this.createdDate = new Date();
        this.confirmationToken = UUID.randomUUID().toString();
    }
}
