/*
 * Empty model type in the entity package, with no fields or methods.
 */
package com.solnorio.remotecamera.model.entity;

public class UserEntity {
}
