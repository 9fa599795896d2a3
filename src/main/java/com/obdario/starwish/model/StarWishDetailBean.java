package com.obdario.starwish.model;

public class StarWishDetailBean implements java.io.Serializable {
}
