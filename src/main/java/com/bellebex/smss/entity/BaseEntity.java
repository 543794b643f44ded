package com.bellebex.smss.entity;

/**
 * BaseEntityJava class is the standard interface for– an individual
 * – an entity. In this case – BaseEntity
 * 
 */
public interface BaseEntity { 

}
