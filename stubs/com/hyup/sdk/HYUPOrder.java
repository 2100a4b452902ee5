// Stand-in for outside code: the HYUP platform SDK's single-pay order (used as a type only).
package com.hyup.sdk;

public class HYUPOrder {
}
