package com.lordara.cryptox.interfaces;

public interface DHPublicKey extends javax.crypto.interfaces.DHPublicKey
{
}
