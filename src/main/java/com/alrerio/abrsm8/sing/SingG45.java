package com.alrerio.abrsm8.sing;

import app.base.ScaledActivity;

public class SingG45 extends ScaledActivity {
}
