package com.alipay.sdk.app;

/** Test side only: while open, the Alipay stand-in answers paid; closing restores its answer. */
public final class PaidAnswer implements AutoCloseable {

    private final String before = PayTask.answer;

    public PaidAnswer() {
        PayTask.answer = "resultStatus={9000};memo={};result={paid}";
    }

    @Override
    public void close() {
        PayTask.answer = before;
    }
}
