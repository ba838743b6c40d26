/*
 * JPA converter, auto-applied to PVState attributes, that stores the label from toString and reads
 * it back through valueOfOrDefault.
 */
package com.fenvidor.focus.server.pvstate.model;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class PVStateEnumConverter implements AttributeConverter<PVState, String>
{
    @Override
    public String convertToDatabaseColumn(PVState pvState)
    {
        return pvState == null ? null : pvState.toString();
    }

    @Override
    public PVState convertToEntityAttribute(String dbValue)
    {
        // A null or unrecognised column value becomes a null attribute rather than an exception.
        return PVState.valueOfOrDefault(dbValue);
    }
}
