/*
 * Maps the sub_mood_and_feels_like table as a JPA entity whose primary key the database assigns on
 * insert; Jackson skips Hibernate proxy fields when serializing it.
 */
package com.fenvidor.focus.server.submoodandfeelslike.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class SubMoodAndFeelsLike {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long sub_mood_and_feels_like_id;
    // Though package-private, these fields still get public getters and setters from the
    // class-level Lombok annotations.
    long standard_id;
    long mood_id;
    long sub_mood_id;
    long feels_like_id;
    int sort_index;
}
