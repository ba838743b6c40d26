/*
 * Maps a JPA entity that holds only its database-generated identifier, so a row can be created and
 * referenced by that id but has no other mapped column.
 */
package com.fenvidor.focus.server.activitytype.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Kind of a student activity (activity_type table); Activity.activity_type_id points here.
 */
@Entity
@Getter
@Setter
public class ActivityType {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long activity_type_id;
}
