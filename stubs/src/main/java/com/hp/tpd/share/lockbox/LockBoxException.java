// Stand-in for the host console's lockbox failure.
package com.hp.tpd.share.lockbox;

public class LockBoxException extends Exception {
}
