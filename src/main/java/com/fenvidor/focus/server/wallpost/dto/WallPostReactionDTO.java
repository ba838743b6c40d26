/*
 * Declares an empty class; its instances carry no fields or data.
 */
package com.fenvidor.focus.server.wallpost.dto;

public class WallPostReactionDTO {

}
