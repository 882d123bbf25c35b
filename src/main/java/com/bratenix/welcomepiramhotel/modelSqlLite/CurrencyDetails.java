/*
 * Serializable record of one currency, holding its id, name, symbol and active flag, with no
 * behaviour.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class CurrencyDetails implements Serializable {
    // CURRENCY DETAILS CLASS
    public int currency_id;

    public String currency_name;

    public String currency_symbol;

    // 0 : NOT ACTIVE, 1: ACTIVE
    public int currency_active ;

}
