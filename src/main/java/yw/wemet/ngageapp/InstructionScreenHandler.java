package yw.wemet.ngageapp;

/**
 * The screen that is told about the instruction popup (CustomTransActivity). CustomTransActivity
 * keeps the type only as a declared field; it calls nothing on it.
 */
public interface InstructionScreenHandler {
}
