// Stand-in for Tencent's MTA analytics (served by no registry): the exception its start may throw.
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
