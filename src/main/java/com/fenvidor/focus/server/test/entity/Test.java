/*
 * JPA entity with a generated id and a graded flag. JsonIgnoreProperties drops the Hibernate proxy
 * fields, so a lazily loaded Test can be written as JSON.
 */
package com.fenvidor.focus.server.test.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * A lesson test. When isGraded is set, answers are checked against the correct answers.
 */
@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class Test {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long test_id;
    private boolean isGraded;

    public long getTest_id() {
        return test_id;
    }

    public void setTest_id(long test_id) {
        this.test_id = test_id;
    }

    // Named getIsGraded rather than isIsGraded, so bean tools see a property called isGraded, and
    // JSON output uses that key.
    public boolean getIsGraded() {
        return isGraded;
    }

    public void setIsGraded(boolean isGraded) {
        this.isGraded = isGraded;
    }
}
