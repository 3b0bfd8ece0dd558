package com.privovio.daldevan.data
