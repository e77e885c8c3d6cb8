/*
 * Pins down AppUtilities' separate address slot per payment type and the default chance values,
 * read back from the test application's preferences.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AppUtilitiesTest extends AppTestBase {
    private final AppUtilities utilities = AppUtilities.getInstance();

    @Test
    public void eachPaymentTypeKeepsItsOwnAddressSlot() {
        utilities.saveUserPaymentAddress(app(), "cb@example.com");
        utilities.savePaymentType(app(), "FaucetPay");
        // After switching the type to "FaucetPay" the current slot is empty: the earlier address
        // belongs to the default type's slot.
        assertNull(utilities.getUserPaymentAddressValue(app()));
        utilities.saveUserPaymentAddress(app(), "fp@example.com");
        utilities.savePaymentType(app(), "binance");
        utilities.saveUserPaymentAddress(app(), "bn@example.com");

        assertEquals("bn@example.com", utilities.getUserPaymentAddressValue(app()));
        assertEquals("cb@example.com", utilities.getCoinbaseEmail(app()));
        assertEquals("fp@example.com", utilities.getFaucetPayEmailId(app()));
        assertEquals("bn@example.com", utilities.getUserWalletEmail(app()));
        // Lookup by type sends "faucetpay" to the FaucetPay slot and anything unmatched, such as
        // "other", to the coinbase slot.
        assertEquals("fp@example.com", utilities.getUserWalletEmailByPaymentType(app(), "faucetpay"));
        assertEquals("cb@example.com", utilities.getUserWalletEmailByPaymentType(app(), "other"));
        utilities.savePaymentType(app(), "faucetpay");
        // getUserWalletEmail does not treat a saved lowercase "faucetpay" as FaucetPay and falls
        // back to the coinbase slot.
        assertEquals("cb@example.com", utilities.getUserWalletEmail(app()));

        // Clearing empties the current slot, the binance slot and the coinbase slot alike.
        utilities.clearCoinbaseAddressValue(app());
        assertNull(utilities.getUserPaymentAddressValue(app()));
        assertNull(utilities.getBinancePayEmailId(app()));
        assertNull(utilities.getCoinbaseEmail(app()));
    }

    @Test
    public void chanceValuesHaveTheirDefaultsUntilSaved() {
        assertEquals("1", utilities.getGameChanceValue(app()));
        assertEquals("0", utilities.getRateChanceValue(app()));
        utilities.saveGameChaceValue(app(), "3");
        utilities.saveRateChanceValue(app(), "2");
        assertEquals("3", utilities.getGameChanceValue(app()));
        assertEquals("2", utilities.getRateChanceValue(app()));
    }
}
