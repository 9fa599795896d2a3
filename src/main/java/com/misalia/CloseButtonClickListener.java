package com.misalia;

import java.io.Serializable;

public class CloseButtonClickListener implements Serializable {
}
