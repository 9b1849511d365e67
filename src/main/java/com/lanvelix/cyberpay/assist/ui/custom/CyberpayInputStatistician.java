/*
 * Counts the characters typed on the security keyboard by class (digit, letter or other) without
 * keeping the characters themselves. Each input pushes a type code onto a stack and bumps its
 * counter. Each delete pops the newest code and undoes its counter, so calls must follow the
 * keyboard's edits in the same order. getStrength rates the mix and length as an entropy-like
 * score. isPwd and isOtherPwd check length and mix rules against the same counts.
 */
package com.lanvelix.cyberpay.assist.ui.custom;

import com.lanvelix.cbframework.securitykeyboard.CBInputStatistician;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;

import java.util.Stack;

public class CyberpayInputStatistician implements CBInputStatistician
{

    /**
     * 数字字符计数
     */
    int numberCount;

    /**
     * 字母字符计数
     */
    int charCount;

    /**
     * 输入字符类型栈，入栈的字符为0，代表是数字；入栈的字符为1，代表是字母；入栈的字符为2，代表是其他符号（空格等）
     */
    Stack<Integer> typeStack = new Stack<Integer>();

    /**
     * 
     * 构造函数
     */
    public CyberpayInputStatistician()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputStatistician#delete()
     */
    @Override
    public void delete()
    {
        if (!typeStack.empty())
        {
            // Deleting from an empty stack does nothing; popping a code of 2 only shortens the
            // stack, because "other" characters have no counter of their own.
            int ret = typeStack.pop();
            if (ret == 0)
            {
                numberCount--;
            }
            else if (ret == 1)
            {
                charCount--;
            }
        }
    }

    /**
     * 
     * @return 字母个数
     */
    public int getCharLength()
    {
        return charCount;
    }

    /**
     * 
     * @return 数字个数
     */
    public int getNumberLength()
    {
        return numberCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputStatistician#getStrength()
     */
    @Override
    public int getStrength()
    {
        // The alphabet size grows with each class present: 10 for digits, 26 for letters and 37
        // more for other symbols.
        int baseLength = 0;

        if (numberCount > 0)
        {
            baseLength += 10;
        }

        if (charCount > 0)
        {
            baseLength += 10 + 16;
        }

        // The counters cover only digits and letters, so a stack larger than their sum means at
        // least one "other" character was typed.
        if (numberCount + charCount < typeStack.size())
        {
            baseLength += 36 + 1;
        }

        int sum = typeStack.size();
        // Example: "abc12345" gives base 36 and length 8, so log10(36^8) ≈ 12.45 and the rating is
        // 3. Six digits give log10(10^6) = 6, which rates 1. An empty input gives pow(0,0) = 1 and
        // log 0, which rates 0.
        double complexity = Math.pow(baseLength, sum);
        double value = Math.log10(complexity);

        // W (Weak):弱
        if (value < 6)
        {
            return 0;
        }
        // M (Medium):中等
        else if (value < 8)
        {
            return 1;
        }
        // H (Hard):强
        else if (value < 12)
        {
            return 2;
        }
        // S (Strong):超强
        else
        {
            return 3;
        }
    }

    public String getStrengthString()
    {
        // Strength 3, 2 and 1 map to S, H and M; 0 falls to the default W.
        switch (getStrength())
        {
            // S (Strong):强
            case 3:
                return "S";

            // H (Hard):难
            case 2:
                return "H";

            // M (Medium):中等
            case 1:
                return "M";

            // W (Weak):弱
            default:
                return "W";
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputStatistician#input(char)
     */
    @Override
    public void input(char ch)
    {
        if (Character.isDigit(ch))
        {
            numberCount++;
            typeStack.push(0);
        }
        else if (Character.isLetter(ch))
        {
            charCount++;
            typeStack.push(1);
        }
        else
        {
            typeStack.push(2);
        }
    }

    public boolean isOtherPwd()
    {
        int sum = typeStack.size();

        // Only the length counts here: 6 to 20 characters inclusive, of any class.
        if (sum >= 6 && sum <= 20)
        {
            return true;
        }
        return false;
    }

    public boolean isPwd()
    {
        int sum = typeStack.size();
        LoggerUtil.warn("isPwd", "sum====>" + sum);
        // Needs 8 to 20 characters inclusive with at least one digit and one letter; other
        // characters are allowed but not required.
        if (sum >= 8 && sum <= 20 && numberCount != 0 && charCount != 0)
        {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputStatistician#reset()
     */
    @Override
    public void reset()
    {
        // All three pieces of state are cleared together, so the counts again match an empty
        // input.
        numberCount = 0;
        charCount = 0;
        typeStack.clear();
    }

}
