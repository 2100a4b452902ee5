// Stand-in for outside code: EasyProtector's emulator check callback; gets what the check found.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String info);
}
