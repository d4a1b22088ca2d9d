/*
 * Holds no state or behaviour; it only declares a public no-argument constructor.
 */
package com.ValreTra.Managers;

public class MCLog{

    public MCLog(){
    }
}
