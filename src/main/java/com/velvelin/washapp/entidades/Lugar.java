/*
 * The two places a garment can be; each name is stored as text in the lugar column.
 */
package com.velvelin.washapp.entidades;

public enum Lugar{
    ARMARIO,
    LAVANDERIA
}
