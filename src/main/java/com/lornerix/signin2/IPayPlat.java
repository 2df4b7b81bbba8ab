/*
 * Declares starting a payment from an order string and reading back an order number.
 */
package com.lornerix.signin2;

public interface IPayPlat {
    void Pay(String payOrder);

    String GetOrderNo();
}
