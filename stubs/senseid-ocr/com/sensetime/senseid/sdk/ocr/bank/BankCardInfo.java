// Stand-in for com.sensetime.senseid.sdk.ocr.bank.BankCardInfo (SenseTime SenseID OCR SDK): a recognised
// bank card.
package com.sensetime.senseid.sdk.ocr.bank;

import android.graphics.Bitmap;

public class BankCardInfo {
    private final String cardNumber;
    private final String bankName;
    private final String bankId;
    private final String cardName;
    private final String cardType;
    private final Bitmap resultImage;

    public BankCardInfo(String cardNumber, String bankName, String bankId, String cardName, String cardType, Bitmap resultImage) {
        this.cardNumber = cardNumber;
        this.bankName = bankName;
        this.bankId = bankId;
        this.cardName = cardName;
        this.cardType = cardType;
        this.resultImage = resultImage;
    }

    public String getCardNumber() { return cardNumber; }
    public String getBankName() { return bankName; }
    public String getBankId() { return bankId; }
    public String getCardName() { return cardName; }
    public String getCardType() { return cardType; }
    public Bitmap getResultImage() { return resultImage; }
}
