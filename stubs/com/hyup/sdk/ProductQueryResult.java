// Stand-in for outside code: the HYUP platform SDK's product query result (used as a type only).
package com.hyup.sdk;

public class ProductQueryResult {
}
