/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.lorvotix.rightcom.server.requests;

public class CountriesRequest {
}
