/*
 * JPA entity storing a one-time code and a random link token for each student account, with a
 * verification status and a creation time. The constructor that takes an account fills every
 * field: a six-digit OTP, a fresh UUID string, PENDING status and the current time. The no-args
 * constructor exists for JPA and leaves those fields unset.
 */
package com.fenvidor.focus.server.studentprofileotp.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.auth.model.Status;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * OTP and link token a parent uses to verify (accept or reject) a student's profile; one row per
 * student account.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class StudentProfileOtp {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long student_profile_otp_id;

    /**
     * account_id is a required column, and JsonIgnore keeps the linked account out of any JSON
     * this entity is turned into.
     */
    @OneToOne(targetEntity = Account.class)
    @JoinColumn(nullable = false, name = "account_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private Account account;

    private int otp;
    private String token;
    @Enumerated(EnumType.STRING)
    private Status status;
    private Date createdDate;

    public StudentProfileOtp(Account account) {
        this.account = account;
        // generateRandomOtp returns 100000 to 999999, so the stored code always has six digits.
        this.otp = com.fenvidor.focus.server.utils.AppUtils.generateRandomOtp();
        // A new random UUID string per row, so each token is distinct from the numeric OTP and
        // from other rows' tokens.
        this.token = java.util.UUID.randomUUID().toString();
        this.status = Status.PENDING;
        this.createdDate = new Date();
    }
}
