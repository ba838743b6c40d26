/*
 * Carries a corporate id and a new-notifications flag; Lombok generates the builder, both
 * constructors, equality, toString and accessors.
 */
package com.fenvidor.focus.server.corporate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class SetNewNotificationsForCorporateRequest {
    @Getter
    @Setter
    private long corporate_id;
    /**
     * Being a primitive boolean, Lombok names its getter isNew_notifications.
     */
    @Getter
    @Setter
    private boolean new_notifications;
}
