package com.velvelin.washapp.entidades;

/**
 * A garment as a row of the prendas table: the photo is kept as compressed image bytes.
 */
public class Prenda {
    /**
     * Only lugar can change after construction, and only in this object; the row is not touched.
     */
    private int id;
    private String nombre;
    private Lugar lugar;
    private byte[] imagen;
    private int usos;

    public Prenda(int id, String nombre, Lugar lugar, byte[] imagen, int usos) {
        this.id = id;
        this.nombre = nombre;
        this.lugar = lugar;
        this.imagen = imagen;
        this.usos = usos;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public Lugar getLugar() {
        return lugar;
    }

    public void setLugar(Lugar lugar) {
        this.lugar = lugar;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getImagen() {
        return imagen;
    }

    public int getUsos() {
        return usos;
    }
}
